// Replacement for the event-checker backend, which can't be reached here: a socket.io 2.x
// server with just what SocketClass uses. "register client" puts the client in the room named by
// the payload's id; every other event is relayed to the other clients of that room as a socket.io
// message {"tag": <event>, "data": <data>}.
const http = require('http');
const socketIo = require('socket.io');

const port = Number(process.env.PORT || 3000);
const server = http.createServer();
const io = socketIo(server, { path: '/event-checker-be/socket.io' });

io.on('connection', (socket) => {
  let room = null;
  socket.on('register client', (client) => {
    room = client.id;
    socket.join(room);
    console.log(`registered ${client.type} client ${client.name} for room ${room}`);
  });
  socket.use(([tag, data], next) => {
    if (tag !== 'register client') {
      console.log(`event ${tag} from room ${room}: ${JSON.stringify(data)}`);
      if (room) socket.to(room).send({ tag, data });
    }
    next();
  });
  socket.on('disconnect', (reason) => console.log(`client of room ${room} left: ${reason}`));
});

server.listen(port, '127.0.0.1', () => console.log(`backend replacement listening on 127.0.0.1:${port}`));
